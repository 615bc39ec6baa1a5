{
 "columns": [
  {
   "columnId": 9001,
   "columnName": "我的收藏",
   "columnStyle": "302",
   "appShow": 1
  },
  {
   "columnId": 9002,
   "columnName": "我的评论",
   "columnStyle": "303",
   "appShow": 1
  },
  {
   "columnId": 9003,
   "columnName": "消息通知",
   "columnStyle": "301",
   "appShow": 1
  },
  {
   "columnId": 9004,
   "columnName": "阅读历史",
   "columnStyle": "304",
   "appShow": 1
  },
  {
   "columnId": 9005,
   "columnName": "我的关注",
   "columnStyle": "309",
   "appShow": 1
  },
  {
   "columnId": 9006,
   "columnName": "我的问政",
   "columnStyle": "311",
   "appShow": 1
  },
  {
   "columnId": 9007,
   "columnName": "我的活动",
   "columnStyle": "314",
   "appShow": 1
  },
  {
   "columnId": 14003,
   "columnName": "我的拍客",
   "columnStyle": "5001",
   "appShow": 1
  },
  {
   "columnId": 14004,
   "columnName": "我的报料",
   "columnStyle": "5002",
   "appShow": 1
  },
  {
   "columnId": 17001,
   "columnName": "我的话题",
   "columnStyle": "318",
   "appShow": 1
  },
  {
   "columnId": 9008,
   "columnName": "积分商城",
   "columnStyle": "105",
   "appShow": 1
  },
  {
   "columnId": 9009,
   "columnName": "邀请码",
   "columnStyle": "317",
   "appShow": 1
  },
  {
   "columnId": 9010,
   "columnName": "扫一扫",
   "columnStyle": "305",
   "appShow": 1
  },
  {
   "columnId": 9011,
   "columnName": "离线下载",
   "columnStyle": "308",
   "appShow": 1
  },
  {
   "columnId": 9012,
   "columnName": "夜间模式",
   "columnStyle": "315",
   "appShow": 1
  },
  {
   "columnId": 9013,
   "columnName": "设置",
   "columnStyle": "306",
   "appShow": 1
  },
  {
   "columnId": 9014,
   "columnName": "意见反馈",
   "columnStyle": "307",
   "appShow": 1
  },
  {
   "columnId": 9015,
   "columnName": "关于我们",
   "columnStyle": "316",
   "appShow": 1
  }
 ]
}
